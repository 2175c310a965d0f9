/*
 * Wraps a server timestamp, given as text in milliseconds since the epoch, and turns it into a
 * Calendar and a display string. Both use a fixed offset three hours behind GMT and the Brazilian
 * Portuguese locale.
 */
package br.com.soldador.assinador.dto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DataHoraServidor {

    private String timeMillis;
    private Calendar calendar;

    public DataHoraServidor(String timeMillis) {
        this.timeMillis = timeMillis;
        // A null timeMillis leaves calendar null. Text that is not a number makes parseLong throw
        // NumberFormatException.
        if (timeMillis != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT-3:00"), new Locale("pt", "BR"));
            calendar.setTimeInMillis(Long.parseLong(timeMillis));
            this.calendar = calendar;
        }
    }

    public String getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Formats the stored calendar, not timeMillis, so a calendar replaced through setCalendar
     * wins, and setTimeMillis alone does not change the output. The calendar must be non-null
     * here.
     */
    public String getDataFormatada() {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z", new Locale("pt", "BR"));
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
        return dateTimeFormat.format(calendar.getTime());
    }

}
