/*
 * Binds settings under y9.feature.permission to this bean, ignoring unknown or invalid entries
 * instead of failing.
 */
package net.garvolor.y9.configuration.feature.permission;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@Setter
@ConfigurationProperties(prefix = "y9.feature.permission", ignoreInvalidFields = true, ignoreUnknownFields = true)
public class Y9PermissionProperties {

    /**
     * Stays false unless the property is set.
     */
    private boolean enabled;
}
