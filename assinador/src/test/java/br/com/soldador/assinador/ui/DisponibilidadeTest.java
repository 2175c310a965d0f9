/*
 * Tests the scheduled availability-and-version check. Some tests run SchedulerDisponibilidade
 * directly against a fake Quartz context, one lets the logged-in window run it and end the
 * program, and one checks that SchedulerService.start registers the job. Each test that changes a
 * stub server setting with configurar writes the usual value back, so later tests share an
 * unchanged server.
 */
package br.com.soldador.assinador.ui;

import static br.com.soldador.assinador.ui.Janela.*;
import static org.junit.Assert.*;

import br.com.soldador.assinador.schedule.SchedulerDisponibilidade;
import br.com.soldador.assinador.schedule.SchedulerService;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/** A consulta periódica de disponibilidade e versão, e o fim do programa quando ela falha. */
public class DisponibilidadeTest extends ComServidorGed {

    @Test
    public void consultaSoDeixaResultadoQuandoUmaVerificacaoFalha() throws Exception {
        // With the stub's usual settings every check passes, so the job leaves no result and
        // consultar returns null.
        assertNull(consultar());

        configurar("disponivel", "false");
        assertTrue(consultar().contains("programada"));
        configurar("disponivel", "true");

        // A server version of 2.0.0 makes this client report itself out of date; 1.9.1 is written
        // back so later logins are accepted.
        configurar("versao.atual", "2.0.0");
        assertTrue(consultar().contains("desatualizado"));
        configurar("versao.atual", "1.9.1");

        HTMLParameter params = AssinadorDesktop.instance.params;
        int porta = params.getPort();
        // Port 1 is not the stub's port, so the request fails and the job reports that failure;
        // the real port is put back in finally.
        params.setPort(1);
        try {
            assertTrue(consultar().contains("Falha ao verificar disponibilidade"));
        } finally {
            params.setPort(porta);
        }
    }

    @Test
    public void servidorIndisponivelEncerraOPrograma() throws Exception {
        entrarComo("JOAO");
        configurar("disponivel", "false");
        try {
            // Answering the notice's first option must reach System.exit with code 0, which
            // codigoDeSaida catches so the JVM keeps running.
            assertEquals(0, codigoDeSaida(() -> {
                esperar(() -> mensagemAberta("programada"));
                assertFalse("o aviso é mostrado na thread de eventos", dialogoForaDaEDT());
                return responder("programada", 0);
            }));
        } finally {
            configurar("disponivel", "true");
            voltarAoLogin();
        }
    }

    @Test
    public void servicoSemListenerAgendaAConsulta() throws Exception {
        // Leaving the documents panel drops any job it scheduled, so the later checkExists
        // reflects only this start.
        voltarAoLogin();
        SchedulerService servico = new SchedulerService();
        servico.start();
        try {
            assertTrue(StdSchedulerFactory.getDefaultScheduler().checkExists(new JobKey(SchedulerService.CONSULTA_DISPONIBILIDADE, "DEFAULT")));
        } finally {
            // Deleting the job keeps it from running during later tests.
            servico.deleteJob(SchedulerService.CONSULTA_DISPONIBILIDADE);
        }
    }

    /** Roda o job como o Quartz o roda e devolve o resultado que ele deixou (null se nenhum). */
    private static String consultar() throws Exception {
        AtomicReference<Object> resultado = new AtomicReference<>();
        // A dynamic proxy stands in for JobExecutionContext: it records only the argument of
        // setResult, and every other call returns null.
        JobExecutionContext contexto = (JobExecutionContext) Proxy.newProxyInstance(DisponibilidadeTest.class.getClassLoader(),
                new Class<?>[] {JobExecutionContext.class}, (proxy, metodo, args) -> {
                    if ("setResult".equals(metodo.getName())) {
                        resultado.set(args[0]);
                    }
                    return null;
                });
        new SchedulerDisponibilidade().execute(contexto);
        return resultado.get() == null ? null : resultado.get().toString();
    }
}
