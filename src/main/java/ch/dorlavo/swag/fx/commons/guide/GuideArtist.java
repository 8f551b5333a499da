package ch.dorlavo.swag.fx.commons.guide;

/**
 * An artist. The title is the name as shown; the last name groups the artists by letter. The
 * objects are the ids of the artist's works.
 */
public class GuideArtist extends GuidePage {

    private String firstname;

    private String lastname;

    private String academicTitle;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

}
