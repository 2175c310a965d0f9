/*
 * Runs as a Quartz job that checks the availability service and then the version service through
 * GedService, one check after the other. If either check fails, a message is passed back through
 * the execution context's result. When both checks pass, no result is set.
 */
package br.com.soldador.assinador.schedule;

import br.com.soldador.assinador.ui.GedService;

import com.soldador.exception.BusinessException;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * StatefulJob stops Quartz from starting a new firing while the previous one is still running, so
 * two checks never overlap on the same trigger.
 */
public class SchedulerDisponibilidade implements StatefulJob {
	private final Logger LOGGER = Logger.getLogger(SchedulerDisponibilidade.class);
	public static final int REPEAT_INTERVAL_SECONDS = 15;

	public void execute(JobExecutionContext context) throws JobExecutionException {
		StringBuilder mensagemBuilder = new StringBuilder();

		try {
			/* Valida disponibilidade */
			GedService gedService = new GedService(GedService.DISPONIBILIDADE, "");
			gedService.consumirServico();

			// The throw jumps straight to the catch, so the version check only runs when
			// availability passed.
			if (!gedService.getDisponibilidade().isStatus()) {
				throw new BusinessException(gedService.getDisponibilidade().getMensagemDisponibilidadeHtml("Após fechar esta mensagem a aplicação será finalizada."));
			}

			/* Valida versão */
			gedService = new GedService(GedService.VERSAO, "");
			gedService.consumirServico();

			if (!gedService.getVersao().isStatus()) {
				throw new BusinessException(gedService.getVersao().getMensagemAtualizacaoHtml());
			}
		} catch (BusinessException ex) {
			// The message from a business failure is HTML built by the DTO, and it goes into the
			// result unchanged.
			LOGGER.error(ex.getMessage(), ex);
			mensagemBuilder.append(ex.getMessage());
		} catch (Exception ex) {
			// Any other failure, runtime exceptions included, gets fixed wording with the
			// exception's own message in the middle.
			LOGGER.fatal(ex.getMessage(), ex);
			mensagemBuilder.append("\nFalha ao verificar disponibilidade da aplicação ")
					.append(" : ").append(ex.getMessage())
					.append("\n\nA aplicação será finalizada. Por favor, tente acessar novamente mais tarde.");
		}

		// An empty builder means both statuses were true, so the result stays unset and a listener
		// reading it sees null.
		if (mensagemBuilder.length() > 0) {
			context.setResult(mensagemBuilder);
		}
	}
}
