/*
 * Runs as a Quartz job that checks whether the remote service is available and then whether this
 * application version is current, each through a new GedService. Either failure becomes a message
 * handed to the job context as its result, for a JobListener to read. SchedulerService schedules
 * it to repeat indefinitely every REPEAT_INTERVAL.
 */
package br.com.soldador.assinador.schedule;

import br.com.soldador.assinador.ui.GedService;

import com.soldador.exception.BusinessException;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * As a Quartz StatefulJob, runs of this job are not executed concurrently, so a slow service call
 * delays the next check instead of overlapping it.
 */
public class SchedulerDisponibilidade implements StatefulJob {

    private Logger logger = Logger.getLogger(SchedulerDisponibilidade.class);
    /**
     * Intervalo em milissegundos entre as consultas (15 segundos)
     */
    public static final long REPEAT_INTERVAL = 15000;

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        StringBuilder mensagemBuilder = new StringBuilder();

        try {
            // Availability is checked first; if it fails, the BusinessException skips the version
            // check entirely.
            GedService gedService = new GedService(GedService.DISPONIBILIDADE, "");
            gedService.consumirServico();
            if(!gedService.getDisponibilidade().isStatus()) {
                throw new BusinessException(gedService.getDisponibilidade().getMensagemDisponibilidadeHtml("Após fechar esta mensagem a aplicação será finalizada."));
            }
            
            gedService = new GedService(GedService.VERSAO, "");
            gedService.consumirServico();
            if(!gedService.getVersao().isStatus()) {
                throw new BusinessException(gedService.getVersao().getMensagemAtualizacaoHtml());
            }
            
        } catch (BusinessException ex) {
            // Business failures pass on their HTML message unchanged; any other exception gets a
            // plain-text message saying the application will be finalised.
            logger.error(ex.getMessage(), ex);
            mensagemBuilder.append(ex.getMessage());
        } catch (Exception ex) {
            logger.fatal(ex.getMessage(), ex);
            mensagemBuilder.append("\nFalha ao verificar disponibilidade da aplicação ").append(" : ").append(ex.getMessage())
                .append("\n\nA aplicação será finalizada. Por favor, tente acessar novamente mais tarde.");
        }

        // An empty builder means both checks passed, so no result is set and the listener sees a
        // null result.
        if (mensagemBuilder.length() > 0) {
            jec.setResult(mensagemBuilder);
        }
    }
}
