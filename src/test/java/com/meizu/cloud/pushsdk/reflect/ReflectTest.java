/*
 * Checks the reflection helpers: ClassSource names a class, MethodInvoker and ConstructorInvoker
 * look up and call its members, and each call returns an InvokeResult whose success flag and value
 * the tests read. Lookup by declared parameter types and by the arguments' runtime types are both
 * covered, along with failure for a missing method, a missing class and a flag reader.
 */
package com.meizu.cloud.pushsdk.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.logging.ReflectFlagReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: reflective calls report whether they ran and what they returned. */
@RunWith(RobolectricTestRunner.class)
public class ReflectTest {

    @Test
    public void staticInstanceAndConstructorCallsRun_andMissingTargetsFail() {
        InvokeResult<Integer> parsed = ClassSource.forClassName("java.lang.Integer")
                .method("parseInt", new Class[]{String.class}).invoke("42");
        assertTrue(parsed.success);
        assertEquals(Integer.valueOf(42), parsed.value);

        // fewer parameter types than arguments: the method is found by the arguments' types, widened
        InvokeResult<String> sub = new MethodInvoker(ClassSource.forClassName("java.lang.String"), "substring")
                .invoke("pushsdk", 4);
        // substring(4) on "pushsdk" keeps the characters from index 4 on, giving "sdk"; the boxed
        // 4 has to match the int parameter.
        assertEquals("sdk", sub.value);

        InvokeResult<StringBuilder> built = new ConstructorInvoker(ClassSource.forClassName("java.lang.StringBuilder"), String.class)
                .newInstance("x");
        assertEquals("x", built.value.toString());

        // A method that does not exist comes back as success false rather than as an exception
        // reaching the test.
        assertFalse(new MethodInvoker(ClassSource.forClassName("java.lang.String"), "noSuchMethod", int.class).invoke("s", 1).success);
        assertFalse(new ConstructorInvoker(ClassSource.forClassName("no.Such")).newInstance().success);
        assertFalse(ReflectFlagReader.getPushSwitch().success);
    }

    @Test
    public void aMethodFoundByTheArgumentsIsFoundAgainOnTheNextCall() {
        // Without declared types the lookup uses the arguments; the second call checks that the
        // lookup holds for a new index: index 4 of "pushsdk" is 's', index 5 is 'd'.
        MethodInvoker charAt = new MethodInvoker(ClassSource.forClassName("java.lang.String"), "charAt");
        assertEquals('s', charAt.invoke("pushsdk", 4).value);
        assertEquals('d', charAt.invoke("pushsdk", 5).value);
    }

    @Test
    public void aPrivateMethodIsFoundByItsDeclaredTypes() {
        // The null target suits a static method, and the declared String type lets the lookup
        // reach this private method.
        InvokeResult<String> twice = new MethodInvoker(ClassSource.forClassName(ReflectTest.class.getName()), "twice", String.class)
                .invoke(null, "ab");
        assertTrue(twice.success);
        assertEquals("abab", twice.value);
    }

    /**
     * Called only through reflection by the test above.
     */
    private static String twice(String s) {
        return s + s;
    }
}
