/*
 * Plain holder for one name string, shown in ArtistAdapter's rows.
 */
package obroto.rgerp.icgrid.jCls;

public class ArtistMdl {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
