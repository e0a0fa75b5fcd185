/*
 * A customer's address kept as a value object: the constructor fixes twelve text fields, and only
 * the Storefront id can be added afterwards through setEncoded_id. Being Serializable, an instance
 * can be carried whole in an Intent extra or a Bundle.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A mailing address of the customer. id is the short id, encoded_id the Storefront's own.
 */
public class AddressModel implements Serializable {
    private final String id;
    private final String address1;
    private final String address2;
    private final String name;
    private final String company;
    private final String firstName;
    private final String lastName;
    private final String province;
    private final String country;
    private final String city;
    private final String phone;
    private final String countryCode;
    /**
     * The only field that is not final: it is null after construction until setEncoded_id runs, so
     * any reader of the Storefront id has to allow for null.
     */
    private String encoded_id;

    /**
     * All twelve parameters are Strings, so the compiler cannot catch two swapped arguments;
     * callers must keep this exact order, e.g. province, then country, then city, and phone before
     * countryCode.
     */
    public AddressModel(String id, String address1, String address2, String name, String company, String firstName,
                        String lastName, String province, String country, String city, String phone, String countryCode) {
        this.id = id;
        this.address1 = address1;
        this.address2 = address2;
        this.name = name;
        this.company = company;
        this.firstName = firstName;
        this.lastName = lastName;
        this.province = province;
        this.country = country;
        this.city = city;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    public String getId() {
        return id;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns whatever setEncoded_id last stored; a later call replaces it, and with no call at
     * all the result is null.
     */
    public String getEncoded_id() {
        return encoded_id;
    }

    public void setEncoded_id(String encoded_id) {
        this.encoded_id = encoded_id;
    }
}
