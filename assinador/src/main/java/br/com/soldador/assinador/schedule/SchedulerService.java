/*
 * Builds a Quartz scheduler that runs SchedulerDisponibilidade once straight away and then every
 * REPEAT_INTERVAL_SECONDS seconds, with no end. An optional JobListener can observe each run and
 * its result. Call start before deleteJob, because until start runs the scheduler field is null
 * and deleteJob does nothing.
 */
package br.com.soldador.assinador.schedule;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class SchedulerService {
	public static final String CONSULTA_DISPONIBILIDADE = "CONSULTA_DISPONIBILIDADE";
	private static final String DEFAULT_GROUP = "DEFAULT";
	
	private Scheduler scheduler;
	private JobListener listener;
	
	public SchedulerService() {}
	
	public SchedulerService(JobListener listener) {
		this.listener = listener;
	}
	
	public void start() throws SchedulerException {
        // Each call takes the scheduler from the factory's default configuration and replaces the
        // field.
        scheduler = new StdSchedulerFactory().getScheduler();
        // With the no-argument constructor there is no listener, and the job runs unobserved.
        if (listener != null) {
        	// With no matcher given, the listener is registered for every job in this scheduler,
        	// not only the availability job.
        	scheduler.getListenerManager().addJobListener(listener);
        }
        
        //Consulta disponibilidade      
        JobDetail consultaDisponibilidadeJobDetail = JobBuilder.newJob(SchedulerDisponibilidade.class).withIdentity(CONSULTA_DISPONIBILIDADE, DEFAULT_GROUP).build();
        // The job and the trigger share one name and group, so deleting the job with that name
        // also removes this trigger.
        SimpleTrigger trigger = TriggerBuilder.newTrigger().withIdentity(CONSULTA_DISPONIBILIDADE, DEFAULT_GROUP)
        		.forJob(consultaDisponibilidadeJobDetail)
        		.startNow()
        		.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(SchedulerDisponibilidade.REPEAT_INTERVAL_SECONDS).repeatForever())
        		.build();
        
        scheduler.scheduleJob(consultaDisponibilidadeJobDetail, trigger);
        scheduler.start();
	}
	
	public void deleteJob(String jobName) throws SchedulerException{
		if (scheduler != null) {
			// Quartz returns false when no job with that key exists, and that result is discarded
			// here.
			scheduler.deleteJob(new JobKey(jobName, DEFAULT_GROUP));
		}
	}
}
