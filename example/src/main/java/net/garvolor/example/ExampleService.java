/*
 * Three methods that differ only in their role rules: admin alone, admin and auditor together by
 * default, and either dept:manager or auditor.
 */
package net.garvolor.example;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.permission.annotation.Logical;

import org.springframework.stereotype.Service;

@Service
public class ExampleService {

    @HasRoles("admin")
    public String delete() {
        return "allowed";
    }

    @HasRoles({"admin", "auditor"})
    public String approve() {
        return "allowed";
    }

    @HasRoles(value = {"dept:manager", "auditor"}, logical = Logical.OR)
    public String report() {
        return "allowed";
    }
}
