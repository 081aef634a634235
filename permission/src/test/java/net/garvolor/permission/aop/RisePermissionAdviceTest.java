/*
 * Wraps one Guarded target in a ProxyFactory proxy carrying RisePermissionAdvice and drives it
 * with different role strings set through Y9LoginPersonHolder. The cases cover a single required
 * role, the default all-roles rule, the OR rule, a prefixed role and a null role string. target is
 * kept so a test can count how many calls actually reached it.
 */
package net.garvolor.permission.aop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.permission.annotation.Logical;
import net.garvolor.y9.Person;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;

class RisePermissionAdviceTest {
    private final Guarded target = new Guarded();
    /**
     * Field initializers run in order, so target exists before proxy wraps it; JUnit builds a
     * fresh instance per test, so calls starts at zero.
     */
    private final Guarded guarded = proxy(target);

    static Guarded proxy(Guarded target) {
        ProxyFactory factory = new ProxyFactory(target);
        factory.addAdvice(new RisePermissionAdvice());
        return (Guarded)factory.getProxy();
    }

    static void login(String roles) {
        Y9LoginPersonHolder.setPerson(new Person(roles));
    }

    @Test
    void singleRoleIsRequiredAndRefusalStopsTheCall() {
        login("user,admin");
        guarded.admin();
        login("user");
        RuntimeException e = assertThrows(RuntimeException.class, guarded::admin);
        assertEquals("User does not have role [admin]", e.getMessage());
        assertThrows(RuntimeException.class, guarded::open);
        // Only the first admin() call, made with user,admin, reached the target; the refused call
        // never incremented calls.
        assertEquals(1, target.calls);
    }

    @Test
    void andNeedsEveryRole() {
        login("admin");
        RuntimeException e = assertThrows(RuntimeException.class, guarded::adminAndAuditor);
        // admin alone fails the default rule, and the message names only the missing auditor.
        assertEquals("User does not have role [auditor]", e.getMessage());
    }

    @Test
    void orNeedsOneRole() {
        login("user");
        assertThrows(RuntimeException.class, guarded::adminOrAuditor);
        login("user,auditor");
        guarded.adminOrAuditor();
    }

    @Test
    void prefixedRoleMatchesItsSecondPartIgnoringCase() {
        login("MANAGER");
        guarded.manager();
    }

    @Test
    void nullRolesGrantNothing() {
        login(null);
        assertThrows(RuntimeException.class, guarded::admin);
    }

    @HasRoles("admin")
    static class Guarded {
        int calls;

        public void open() {
        }

        @HasRoles("admin")
        public void admin() {
            calls++;
        }

        @HasRoles({"admin", "auditor"})
        public void adminAndAuditor() {
        }

        @HasRoles(value = {"admin", "auditor"}, logical = Logical.OR)
        public void adminOrAuditor() {
        }

        @HasRoles("dept:manager")
        public void manager() {
        }
    }
}
