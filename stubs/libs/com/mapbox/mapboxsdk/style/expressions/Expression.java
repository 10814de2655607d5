// Stand-in for the Mapbox Maps SDK v9 Expression (stubs/): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * An expression tree: an operator with argument expressions, or a literal value.
 */
public class Expression {
    private final String operator;
    private final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(boolean value) {
        return new ExpressionLiteral(value);
    }

    public static Expression literal(String value) {
        return new ExpressionLiteral(value);
    }

    public static Expression eq(Expression compareOne, Expression compareTwo) {
        return new Expression("==", compareOne, compareTwo);
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    /**
     * The JSON array form, e.g. ["==", ["get", "selected"], true]; literal arguments appear as
     * their plain values.
     */
    public Object[] toArray() {
        List<Object> array = new ArrayList<>();
        array.add(operator);
        // The arguments array is looped over with no null check, so an explicitly null argument
        // array throws here; the SDK's Expression skips a null array and gives just the operator.
        for (Expression argument : arguments) {
            array.add(argument instanceof ExpressionLiteral
                    ? ((ExpressionLiteral) argument).toValue() : argument.toArray());
        }
        return array.toArray();
    }

    @Override
    public String toString() {
        return text(toArray());
    }

    private static String text(Object value) {
        if (value instanceof Object[]) {
            StringBuilder builder = new StringBuilder("[");
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                builder.append(i == 0 ? "" : ", ").append(text(items[i]));
            }
            return builder.append(']').toString();
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }

    /**
     * A constant value.
     */
    public static class ExpressionLiteral extends Expression {
        protected final Object literal;

        public ExpressionLiteral(Object object) {
            super("literal");
            this.literal = object;
        }

        public Object toValue() {
            return literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[]{"literal", literal};
        }

        @Override
        public String toString() {
            return literal instanceof String ? "\"" + literal + "\"" : String.valueOf(literal);
        }
    }
}
