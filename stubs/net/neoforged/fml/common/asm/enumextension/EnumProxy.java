// Stand-in for FML's EnumProxy: makes the extended value once, from the class's constructor and the parameters.
package net.neoforged.fml.common.asm.enumextension;

import java.lang.reflect.Constructor;

public class EnumProxy<T> {
    private final Class<T> enumClass;
    private final Object[] parameters;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = parameters;
    }

    public T getValue() {
        if (value == null) {
            try {
                // Builds the value by reflection; FML instead adds it to the enum as one of its
                // constants.
                for (Constructor<?> constructor : enumClass.getDeclaredConstructors()) {
                    if (constructor.getParameterCount() != parameters.length) continue;
                    constructor.setAccessible(true);
                    value = enumClass.cast(constructor.newInstance(parameters));
                    break;
                }
            } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot extend " + enumClass.getName(), e); }
            if (value == null) throw new IllegalStateException("No constructor of " + enumClass.getName() + " takes " + parameters.length + " parameters");
        }
        return value;
    }
}
