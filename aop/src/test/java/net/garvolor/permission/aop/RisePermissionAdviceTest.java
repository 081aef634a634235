/*
 * Proxies a Guarded instance through RisePermissionAdvice with Spring's ProxyFactory and checks
 * that an OR rule lets a holder of either role through, while anyone else gets a RuntimeException
 * naming the roles.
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

    @Test
    void allowsTheHolderOfOneRoleAndRefusesOthers() {
        ProxyFactory factory = new ProxyFactory(new Guarded());
        factory.addAdvice(new RisePermissionAdvice());
        Guarded guarded = (Guarded)factory.getProxy();
        Y9LoginPersonHolder.setPerson(new Person("AUDITOR"));
        // AUDITOR passes although the class demands admin, so the test expects the method
        // annotation to replace the class one and role matching to ignore case.
        assertEquals("done", guarded.adminOrAuditor());
        Y9LoginPersonHolder.setPerson(new Person("user"));
        RuntimeException e = assertThrows(RuntimeException.class, guarded::adminOrAuditor);
        assertEquals("User does not have any role in [admin, auditor]", e.getMessage());
        // open has no annotation of its own, so the class-level admin rule refuses user here.
        assertThrows(RuntimeException.class, guarded::open);
    }

    @HasRoles("admin")
    static class Guarded {
        public void open() {
        }

        @HasRoles(value = {"admin", "auditor"}, logical = Logical.OR)
        public String adminOrAuditor() {
            return "done";
        }
    }
}
