// Stand-in for Realm Java's io.realm.annotations.RealmField (see stubs/io/realm/Realm.java): the
// field's name in the stored file; queries may name the field by it or by its Java name.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    String value() default "";

    String name() default "";
}
