package net.garvolor.y9;

/**
 * The logged-in person, as far as the role check reads it.
 */
public class Person {

    /**
     * Comma-separated role ids; null when the person has none.
     */
    private final String roles;

    public Person(String roles) {
        this.roles = roles;
    }

    public String getRoles() {
        return roles;
    }
}
