/*
 * Starts a small context with Spring's AOP auto-configuration and the permission configuration,
 * then calls a Guarded bean once with the switch on and once with it off. With the property true
 * the bean comes back proxied and refuses user; without it no advisor exists, so the same call
 * goes through.
 */
package net.garvolor.y9.configuration.feature.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.y9.Person;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class Y9PermissionConfigurationTest {
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
        .withConfiguration(AutoConfigurations.of(AopAutoConfiguration.class, Y9PermissionConfiguration.class))
        .withBean(Guarded.class);

    @Test
    void switchTurnsTheCheckOn() {
        // The login is set on the same thread that then calls the bean, since the holder keeps one
        // person per thread.
        runner.withPropertyValues("y9.feature.permission.enabled=true").run(context -> {
            Y9LoginPersonHolder.setPerson(new Person("user"));
            assertThrows(RuntimeException.class, context.getBean(Guarded.class)::delete);
            assertThrows(RuntimeException.class, context.getBean(Guarded.class)::open);
            Y9LoginPersonHolder.setPerson(new Person("admin"));
            assertEquals("deleted", context.getBean(Guarded.class).delete());
        });
        // No property is given here, so the condition fails and delete runs unguarded.
        runner.run(context -> {
            Y9LoginPersonHolder.setPerson(new Person("user"));
            assertEquals("deleted", context.getBean(Guarded.class).delete());
        });
    }

    @HasRoles("admin")
    static class Guarded {
        public void open() {
        }

        @HasRoles("admin")
        public String delete() {
            return "deleted";
        }
    }
}
