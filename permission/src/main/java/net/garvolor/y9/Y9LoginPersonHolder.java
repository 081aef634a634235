/*
 * Keeps one Person per thread; a thread that never set one reads null.
 */
package net.garvolor.y9;

public class Y9LoginPersonHolder {
    private static final ThreadLocal<Person> PERSON = new ThreadLocal<>();

    public static Person getPerson() {
        return PERSON.get();
    }

    public static void setPerson(Person person) {
        PERSON.set(person);
    }
}
