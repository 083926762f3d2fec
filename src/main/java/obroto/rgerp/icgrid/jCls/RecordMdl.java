/*
 * Plain holder for a recharge request's five fields, all strings, so amount and date are stored
 * and returned unparsed. RecordAdapter shows each field in a row, and the tests read amount,
 * status and name back through the getters.
 */
package obroto.rgerp.icgrid.jCls;

public class RecordMdl {
    private String name, contact, amount, date, status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * The amount comes back as text, e.g. "2", never as a number.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
