package br.com.soldador.assinador.schedule;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Gerenciador de schedules.
 */
public class SchedulerService {

    /**
     * ID do scheduler.
     */
    public static final String CONSULTA_DISPONIBILIDADE = "CONSULTA_DISPONIBILIDADE";

    /**
     * Escutador dos schedulers.
     */
    private JobListener listener;
    
    /**
     * Scheduler.
     */
    private Scheduler scheduler;

    /**
     * Construtor padrão.
     */
    public SchedulerService() {
        super();
    }

    /**
     * Construtor com o listener dos schedulers.
     * @param listener listener dos schedulers
     */
    public SchedulerService(JobListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Inicia os schedulers.
     * @throws SchedulerException erro nos schedulers
     */
    public void start() throws SchedulerException {
        // Builds a Quartz scheduler with a single repeating job. The listener from the constructor
        // is required: the no-argument constructor leaves it null, and start() then fails on
        // getName().
        SimpleTrigger trigger = null;

        // Cria o SchedulerFactory.
        SchedulerFactory factory = new StdSchedulerFactory();
        // Cria o Scheduler .
        scheduler = factory.getScheduler();
        // Adiciona o listener.
        scheduler.addJobListener(listener);

        // consulta a disponibilidade e a versão da aplicação.
        JobDetail consultaDisponibilidade = new JobDetail(CONSULTA_DISPONIBILIDADE, Scheduler.DEFAULT_GROUP, SchedulerDisponibilidade.class);
        // The job only reports to the listener if it is registered by name both on the scheduler
        // and on the JobDetail.
        consultaDisponibilidade.addJobListener(listener.getName());
        // The job starts now, has no end date, repeats without limit (-1), and runs every 15000
        // ms.
        trigger = new SimpleTrigger(CONSULTA_DISPONIBILIDADE, Scheduler.DEFAULT_GROUP, new Date(), null, -1, SchedulerDisponibilidade.REPEAT_INTERVAL);
        scheduler.scheduleJob(consultaDisponibilidade, trigger);

        // Inicia o scheduler.
        scheduler.start();
    }
    
    /**
     * Remove o job desejado.
     * @param jobName nome do job.
     * @throws SchedulerException erro ao parar o job
     */
    public void deleteJob(String jobName) throws SchedulerException {
        // Does nothing if start() never ran, so it can be called safely before the scheduler
        // exists.
        if(scheduler != null) {
            scheduler.deleteJob(jobName, Scheduler.DEFAULT_GROUP);
        }
    }

}
