/*
 * Plain holder for an app entry's link and logo strings; only the link can be read back.
 */
package obroto.rgerp.icgrid.jCls;

public class AppMdl {
    private String link, logo;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
