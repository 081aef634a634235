/*
 * Boots the example, logs in a person whose role string is the first plain command-line argument,
 * and calls each guarded service method, printing its result or the refusal message.
 */
package net.garvolor.example;

import java.util.List;
import java.util.function.Supplier;

import net.garvolor.y9.Person;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ExampleApplication implements ApplicationRunner {
    private final ExampleService service;

    public ExampleApplication(ExampleService service) {
        this.service = service;
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void run(ApplicationArguments args) {
        List<String> roles = args.getNonOptionArgs();
        // With no argument the person has null roles, which the permission tests expect to grant
        // nothing; with admin, delete is allowed but approve is refused because it also needs
        // auditor.
        Y9LoginPersonHolder.setPerson(new Person(roles.isEmpty() ? null : roles.get(0)));
        call("delete", service::delete);
        call("approve", service::approve);
        call("report", service::report);
    }

    private void call(String name, Supplier<String> method) {
        try {
            System.out.println(name + ": " + method.get());
        } catch (RuntimeException e) {
            System.out.println(name + ": denied: " + e.getMessage());
        }
    }
}
