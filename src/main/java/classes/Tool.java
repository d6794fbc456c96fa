/*
 * Carries one tool record: the item, the employee it is listed under, its serial, description and
 * quantity, the v_ fields, and when it was registered. All values are strings exposed only through
 * getters.
 */
package classes;

/**
 * A tool record as the web service answers it.
 */
public class Tool {
    private String name;
    private String emp_name;
    private String serial;
    private String description;
    /**
     * Kept as text, so a caller must parse it before any arithmetic.
     */
    private String qty;
    private String v_name;
    private String v_national;
    private String v_card;
    private String reg_date;
    private String reg_time;

    public String getName() {
        return name;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getSerial() {
        return serial;
    }

    public String getDescription() {
        return description;
    }

    public String getQty() {
        return qty;
    }

    public String getV_name() {
        return v_name;
    }

    public String getV_national() {
        return v_national;
    }

    public String getV_card() {
        return v_card;
    }

    public String getReg_date() {
        return reg_date;
    }

    public String getReg_time() {
        return reg_time;
    }
}
