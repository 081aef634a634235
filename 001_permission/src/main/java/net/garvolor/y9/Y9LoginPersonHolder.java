package net.garvolor.y9;

/**
 * Holds the person logged in on the current thread; the host app's login step sets it.
 */
public class Y9LoginPersonHolder {
    private static final ThreadLocal<Person> PERSON = new ThreadLocal<>();

    public static Person getPerson() {
        return PERSON.get();
    }

    public static void setPerson(Person person) {
        PERSON.set(person);
    }
}
