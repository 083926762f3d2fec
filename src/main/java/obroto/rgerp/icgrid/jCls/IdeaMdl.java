/*
 * Plain holder for a notice's date-time and text, both kept as strings exactly as set;
 * IdeaListAdapter shows both in each row.
 */
package obroto.rgerp.icgrid.jCls;

public class IdeaMdl {
    private String dateTime, notification;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
