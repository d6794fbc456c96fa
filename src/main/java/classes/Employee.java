package classes;

/**
 * An employee with the security status index sec_level, as the web service answers it.
 */
public class Employee {
    private String name;
    private String nat_id;
    private String sec_level;
    private String df;
    private String dt;
    private String tf;
    private String tt;

    public String getName() {
        return name;
    }

    public String getNat_id() {
        return nat_id;
    }

    public String getSec_level() {
        return sec_level;
    }

    public String getDf() {
        return df;
    }

    public String getDt() {
        return dt;
    }

    public String getTf() {
        return tf;
    }

    public String getTt() {
        return tt;
    }
}
