/*
 * Checks role requirements before a Spring-advised method runs. It reads a HasRoles annotation
 * from the method, or from the target's class if the method has none, and matches the required
 * role ids against the current logged-in person's comma-separated role list. A single id, or AND
 * mode, throws on the first missing role; OR mode throws only when no role matches. Without an
 * annotation the call goes ahead unchecked.
 */
package net.garvolor.permission.aop;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.permission.annotation.Logical;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.core.annotation.AnnotationUtils;

public class RisePermissionAdvice implements MethodBeforeAdvice {

    public void before(Method method, Object[] args, Object target) throws Throwable {

        HasRoles hasRoles = AnnotationUtils.findAnnotation(method, HasRoles.class);
        if (hasRoles == null) {
            hasRoles = AnnotationUtils.findAnnotation(target.getClass(), HasRoles.class);
        }

        if (hasRoles != null) {
            String[] roleIds = hasRoles.value();
            // A lone id is checked directly, whatever the logical mode says.
            if (roleIds.length == 1) {
                checkRole(roleIds[0]);
                return;
            }
            if (Logical.AND.equals(hasRoles.logical())) {
                checkRoles(roleIds);
                return;
            }
            if (Logical.OR.equals(hasRoles.logical())) {
                // Avoid processing exceptions unnecessarily - "delay throw"
                boolean hasAtLeastOneRole = false;
                // Each role is tested with hasRole, so a miss here does not throw yet.
                for (String roleId : roleIds) {
                    if (hasRole(roleId)) {
                        hasAtLeastOneRole = true;
                    }
                }
                // Cause the exception if has no any role
                if (!hasAtLeastOneRole) {
                    throw new RuntimeException("User does not have any role in " + Arrays.toString(roleIds));
                }
            }
        }
    }

    private void checkRole(String roleId) {
        if (!hasRole(roleId)) {
            throw new RuntimeException("User does not have role [" + roleId + "]");
        }
    }

    private void checkRoles(String[] roleIds) {
        if (roleIds != null && roleIds.length > 0) {
            for (String roleId : roleIds) {
                checkRole(roleId);
            }
        }
    }

    private boolean hasRole(String roleId) {
        boolean exist = false;
        String roleGuid = "";
        // Only the text after the first colon is compared, so "app:r1" matches "r1" and "a:b:c"
        // matches "b"; an id with no colon is used whole.
        String ss[] = roleId.split(":");
        if (ss.length == 1) {
            roleGuid = ss[0];
        } else {
            roleGuid = ss[1];
        }
        String roles = Y9LoginPersonHolder.getPerson().getRoles();
        if (roles != null) {
            String list[] = roles.split(",");
            for (String s : list) {
                // Matching ignores case but not spaces, so in the list "r1, r2" the entry " r2"
                // does not match "r2".
                if (s.equalsIgnoreCase(roleGuid)) {
                    exist = true;
                    return exist;
                }
            }
        }
        return exist;
    }

}
