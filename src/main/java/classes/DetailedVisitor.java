/*
 * Holds one visitor's profile as plain strings that can be read only through getters. With no
 * constructor or setters, the private fields are filled only by code that writes them directly,
 * such as reflection, and any field left unwritten stays null.
 */
package classes;

/**
 * A visitor's profile from get_visitor; gender, religion and social_status_id are list indexes.
 */
public class DetailedVisitor {
    private String image;
    private String name;
    private String nationalID;
    private String printedID;
    private String mobile;
    private String email;
    private String address;
    private String company;
    /**
     * Like religion and social_status_id, this is a String holding a position, so readers must
     * parse it before using it as an index.
     */
    private String gender;
    /**
     * Dates stay in whatever text form they arrive in; nothing here parses or checks them.
     */
    private String birthDate;
    private String editionDate;
    private String expirationDate;
    private String job;
    private String religion;
    private String social_status_id;
    private String note;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNationalID() {
        return nationalID;
    }

    public String getPrintedID() {
        return printedID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEditionDate() {
        return editionDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getJob() {
        return job;
    }

    public String getReligion() {
        return religion;
    }

    public String getSocial_status_id() {
        return social_status_id;
    }

    public String getNote() {
        return note;
    }
}
