/*
 * Stand-in for the installer runtime: the installer's variables, as an action reads and writes
 * them, and the console service for console actions.
 */
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy
{
    private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]+)\\$");
    private static final String PROPERTY_PREFIX = "prop.";

    private Map variables = new TreeMap();

    /**
     * Replaces every $NAME$ with the variable's value, empty when it has none, and every
     * $prop.NAME$ with the Java system property NAME.
     */
    public String substitute(String text)
    {
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find())
        {
            String name = matcher.group(1);
            Object value = name.startsWith(PROPERTY_PREFIX)
                ? System.getProperty(name.substring(PROPERTY_PREFIX.length()))
                : variables.get(name);
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Stores the value's text under the name, given with or without the surrounding $.
     */
    public void setVariable(String name, Object value)
    {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$"))
            name = name.substring(1, name.length() - 1);
        variables.put(name, String.valueOf(value));
    }

    /**
     * @return every variable set so far, by name
     */
    public Map getVariables()
    {
        return variables;
    }

    public Object getService(Class service)
    {
        if (ConsoleUtils.class.equals(service))
            return new ConsoleUtils();
        return null;
    }
}
