/*
 * Registers one advisor, only when the switch property is true, that runs RisePermissionAdvice on
 * any method declared in a @HasRoles class or itself marked @HasRoles. The auto-proxy creator from
 * Spring's AOP setup then wraps the matching beans.
 */
package net.garvolor.y9.configuration.feature.permission;

import net.garvolor.permission.annotation.HasRoles;
import net.garvolor.permission.aop.RisePermissionAdvice;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.Pointcuts;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Role;

/**
 * Checks @HasRoles when y9.feature.permission.enabled is true.
 */
@AutoConfiguration
@ConditionalOnProperty(prefix = "y9.feature.permission", name = "enabled", havingValue = "true")
@EnableConfigurationProperties(Y9PermissionProperties.class)
public class Y9PermissionConfiguration {

    // Without AspectJ, Spring Boot's auto-proxy creator applies only infrastructure advisors.
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public static Advisor risePermissionAdvisor() {
        // The class pointcut also accepts an annotation the class inherits, and the union advises
        // a method when either pointcut matches, so unannotated methods of an annotated class are
        // guarded too.
        return new DefaultPointcutAdvisor(Pointcuts.union(new AnnotationMatchingPointcut(HasRoles.class, true),
            AnnotationMatchingPointcut.forMethodAnnotation(HasRoles.class)), new RisePermissionAdvice());
    }
}
