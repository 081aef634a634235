/*
 * Checks role requirements before an advised method runs. The HasRoles annotation is looked up on
 * the method first, then on the target's class. Its role ids are then matched against the
 * comma-separated roles of the person returned by Y9LoginPersonHolder. Any failed check throws a
 * RuntimeException, which blocks the call. The advice holds no state of its own.
 */
package net.garvolor.permission.aop;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.permission.annotation.Logical;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Spring前置通知
 * 
 */
public class RisePermissionAdvice implements MethodBeforeAdvice {
    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        // 角色验证
        HasRoles hasRoles = AnnotationUtils.findAnnotation(method, HasRoles.class);
        // A method-level annotation takes precedence, a class-level one applies only when the
        // method has none, and no annotation at all means no check.
        if (hasRoles == null) {
            hasRoles = AnnotationUtils.findAnnotation(target.getClass(), HasRoles.class);
        }
        if (hasRoles != null) {
            String[] roleIds = hasRoles.value();
            // A single role is required whatever logical says.
            if (roleIds.length == 1) {
                checkRole(roleIds[0]);
                return;
            }

            // An empty value passes here because checkRoles returns early.
            if (Logical.AND.equals(hasRoles.logical())) {
                checkRoles(roleIds);
                return;
            }

            if (Logical.OR.equals(hasRoles.logical())) {
                boolean hasAtLeastOneRole = false;
                // Every id is tested with no early exit, so hasRole keeps running even after a
                // match is found.
                for (String roleId : roleIds) {
                    if (hasRole(roleId)) {
                        hasAtLeastOneRole = true;
                    }
                }

                if (!hasAtLeastOneRole) {
                    // An empty value under OR always ends here.
                    throw new RuntimeException("User does not have any role in [" + Arrays.toString(roleIds) + "]");
                }
                return;
            }
        }
    }

    private void checkRole(String roleId) {
        if (!hasRole(roleId)) {
            // Throwing here stops the advised method from running.
            throw new RuntimeException("User does not have role [" + roleId + "]");
        }
    }

    private void checkRoles(String[] roleIds) {
        if (roleIds == null || roleIds.length <= 0) {
            return;
        }

        // The first missing role throws, so any later ids are never checked.
        for (String roleId : roleIds) {
            checkRole(roleId);
        }
    }

    /**
     * Example: roleId "dept:Admin" gives roleGuid "Admin", which matches roles "user,admin" but
     * not "user, admin", because entries are not trimmed.
     */
    private boolean hasRole(String roleId) {
        boolean exist = false;
        String roleGuid = "";
        // "a:b" checks b; "a:b:c" also checks b.
        String[] arr = roleId.split(":");
        if (arr.length == 1) {
            roleGuid = arr[0];
        } else {
            roleGuid = arr[1];
        }
        // Roles are a comma-separated list matched ignoring case; null roles match nothing.
        String roles = Y9LoginPersonHolder.getPerson().getRoles();
        if (roles != null) {
            String[] roleList = roles.split(",");
            for (String s : roleList) {
                if (s.equalsIgnoreCase(roleGuid)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }
}
