/*
 * Evaluates infix text using + - * / and parentheses. toPostfix cuts the text into number tokens
 * and operators and builds postfix order on the operands stack, using the operators stack for
 * waiting operators. evaluate then reverses that stack and folds it through a value stack, with
 * DecimalMath doing the arithmetic. Both stacks are instance fields, so calls on one instance
 * share state.
 */
package app.util;

import java.util.Collections;
import java.util.Stack;

public class ExpressionEvaluator {
    private final Stack<String> operands = new Stack<>();

    private final Stack<Character> operators = new Stack<>();

    // Indexed by (char - '('): ( ) * + , - . /
    private final int[] priorities = {0, 3, 2, 1, -1, 1, 0, 2};

    /**
     * A is the left operand, so A="8", B="2" and '/' give "4.0"; any other operator yields an
     * empty string.
     */
    private String applyOperator(String operandA, String operandB, char operator) {
        double result;
        switch (operator) {
            case '+':
                result = DecimalMath.add2(operandA, operandB);
                break;
            case '-':
                result = DecimalMath.subtract2(operandA, operandB);
                break;
            case '*':
                result = DecimalMath.multiply2(operandA, operandB);
                break;
            case '/':
                result = DecimalMath.divide2(operandA, operandB);
                break;
            default:
                return "";
        }
        return String.valueOf(result);
    }

    private boolean isOperator(char ch) {
        return ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '(' || ch == ')';
    }

    private void toPostfix(String expression) {
        // The ',' marks the stack bottom, and both drains stop there.
        operators.push(',');

        char[] charArray = expression.toCharArray();
        char operator;
        int len = 0;
        int offset = 0;

        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];

            if (isOperator(ch)) {
                if (len > 0) {
                    operands.push(new String(charArray, offset, len));
                }

                operator = operators.peek();
                if (ch == ')') {
                    while (operators.peek() != '(') {
                        operands.push(String.valueOf(operators.pop()));
                    }
                    operators.pop();
                } else {
                    // Waiting operators of equal or higher precedence go to the output first, so
                    // "2-3+4" emits 2 3 - before +; a '(' is pushed without popping anything.
                    while (ch != '(' && operator != ',' && comparePriority(ch, operator)) {
                        operands.push(String.valueOf(operators.pop()));
                        operator = operators.peek();
                    }
                    operators.push(ch);
                }

                offset = i + 1;
                len = 0;
            } else {
                len++;
            }
        }

        if (len > 1 || len == 1 && !isOperator(charArray[offset])) {
            operands.push(new String(charArray, offset, len));
        }

        // Operators still waiting go to the output until the ',' marker.
        while (operators.peek() != ',') {
            operands.push(String.valueOf(operators.pop()));
        }
    }

    public double evaluate(String expression) {
        Stack<String> numberStack = new Stack<>();
        // Whatever a call that threw left on the shared stacks is dropped first.
        operands.clear();
        operators.clear();

        toPostfix(expression);
        // Reversing the stack puts the first postfix token on top, so pop reads the tokens in the
        // order they were emitted.
        Collections.reverse(operands);

        while (!operands.isEmpty()) {
            String token = operands.pop();
            if (isOperator(token.charAt(0))) {
                // B is popped first because it was pushed last, so "5 3 -" gives 5-3.
                String operandB = numberStack.pop();
                String operandA = numberStack.pop();
                token = applyOperator(operandA, operandB, token.charAt(0));
            }
            numberStack.push(token);
        }

        return Double.parseDouble(numberStack.pop());
    }

    public boolean comparePriority(char ch, char operator) {
        // Indexes priorities by char minus '(' (40): '*' and '/' rank 2 and '+' and '-' rank 1, so
        // comparePriority('+','*') is 2>=1, which is true.
        return priorities[operator - 40] >= priorities[ch - 40];
    }
}
