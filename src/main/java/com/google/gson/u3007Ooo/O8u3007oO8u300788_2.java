package com.google.gson.u3007Ooo;

import com.google.gson.O8u3007oO8u300788.u3007Ooo_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to
 * represent generic types, so this class does. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 */
@SuppressWarnings("unchecked")
public class O8u3007oO8u300788_2<T> {
  final Class<? super T> O8〇oO8〇88;
  final Type 〇Ooo;
  final int 〇O8;

  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   *
   * <p>Clients create an empty anonymous subclass. Doing so embeds the type
   * parameter in the anonymous class's type hierarchy so we can reconstitute it
   * at runtime despite erasure.
   */
  protected O8u3007oO8u300788_2() {
    // The type argument is read from this class's generic superclass, so this constructor only
    // works through a subclass that names T, such as an empty anonymous subclass.
    this.〇Ooo = O8〇oO8〇88(getClass());
    this.O8〇oO8〇88 = (Class<? super T>) u3007Ooo_2.〇oO(〇Ooo);
    // The hash is taken once here; all fields are final, so the cached value cannot go stale.
    this.〇O8 = 〇Ooo.hashCode();
  }

  /**
   * Unsafe. Constructs a type literal manually.
   */
  O8u3007oO8u300788_2(Type type) {
    this.〇Ooo = u3007Ooo_2.〇o0〇o0(com.google.gson.O8u3007oO8u300788.O8u3007oO8u300788_2.O8〇oO8〇88(type));
    this.O8〇oO8〇88 = (Class<? super T>) u3007Ooo_2.〇oO(〇Ooo);
    this.〇O8 = 〇Ooo.hashCode();
  }

  /**
   * Throws when the subclass extends this class without a type argument. Only the first actual
   * type argument is used.
   */
  static Type O8〇oO8〇88(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    return u3007Ooo_2.〇o0〇o0(parameterized.getActualTypeArguments()[0]);
  }

  /** Returns the raw (non-generic) type for this type. */
  public final Class<? super T> O8〇oO8〇88() {
    return O8〇oO8〇88;
  }

  /** Gets underlying {@code Type} instance. */
  public final Type getType() {
    return 〇Ooo;
  }

  @Override public final int hashCode() {
    return this.〇O8;
  }

  /**
   * Equality depends only on the stored Type, through u3007Ooo_2.O8〇oO8〇88. The raw class field
   * plays no part.
   */
  @Override public final boolean equals(Object o) {
    return o instanceof O8u3007oO8u300788_2
        && u3007Ooo_2.O8〇oO8〇88(〇Ooo, ((O8u3007oO8u300788_2<?>) o).〇Ooo);
  }

  @Override public final String toString() {
    return u3007Ooo_2.Oo0(〇Ooo);
  }

  /** Gets type literal for the given {@code Type} instance. */
  public static O8u3007oO8u300788_2<?> O8〇oO8〇88(Type type) {
    return new O8u3007oO8u300788_2<>(type);
  }

  /** Gets type literal for the given {@code Class} instance. */
  public static <T> O8u3007oO8u300788_2<T> 〇Ooo(Class<T> type) {
    // The Class overload goes through the same package-private constructor, so the result is typed
    // by the given class.
    return new O8u3007oO8u300788_2<>(type);
  }
}
