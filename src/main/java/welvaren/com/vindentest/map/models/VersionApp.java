/*
 * An immutable app version record with a boxed id, the update date as text and a version number.
 * Any of them may be null, and comparing Long versions needs equals or longValue, because == on
 * Long compares references.
 */
package welvaren.com.vindentest.map.models;

public class VersionApp {

    private Long id;
    private String dateUpdate;
    private Long version;

    public VersionApp(Long id, String dateUpdate, Long version) {
        this.id = id;
        this.dateUpdate = dateUpdate;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public Long getVersion() {
        return version;
    }
}
