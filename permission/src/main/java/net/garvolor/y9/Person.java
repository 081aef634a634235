/*
 * Holds a logged-in person's role string exactly as given, possibly null.
 */
package net.garvolor.y9;

public class Person {
    private final String roles;

    public Person(String roles) {
        this.roles = roles;
    }

    public String getRoles() {
        return roles;
    }
}
