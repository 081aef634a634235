/*
 * Gives the two modes, AND and OR, that HasRoles.logical uses to combine its roles.
 */
package net.garvolor.permission.annotation;

public enum Logical {
    AND, OR
}
