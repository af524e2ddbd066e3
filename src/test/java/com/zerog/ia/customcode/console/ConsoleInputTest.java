/*
 * Drives ConsoleInput as the installer would in console mode: answers are fed through System.in
 * and output is captured from System.out. Each ask builds a new proxy whose CIP variables describe
 * the question and whose CIP_VARIABLE names where the answer goes. The global streams are put back
 * after each test.
 */
package com.zerog.ia.customcode.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.priv.Launcher;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class ConsoleInputTest
{
    private InputStream stdin = System.in;
    private PrintStream stdout = System.out;
    /**
     * One buffer serves every ask in a test, so printed output piles up across calls.
     */
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restore()
    {
        System.setIn(stdin);
        System.setOut(stdout);
    }

    /**
     * Runs ConsoleInput with the answers typed on standard input.
     * @param cip NAME=VALUE pairs for the CIP variables
     */
    private InstallerProxy ask(String answers, String[] cip) throws Exception
    {
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("CIP_VARIABLE", "ANSWER");
        for (int i = 0; i < cip.length; i++)
            ip.setVariable(cip[i].substring(0, cip[i].indexOf('=')), cip[i].substring(cip[i].indexOf('=') + 1));
        System.setIn(new ByteArrayInputStream(answers.getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true));
        // ConsoleInput is a console action, so Launcher hands it the proxy through
        // InstallConsole.cccp before construction, then calls setup and executeConsoleAction.
        Launcher.run(ConsoleInput.class.getName(), ip);
        return ip;
    }

    @Test
    public void listChoiceStoresTheChosenEntry() throws Exception
    {
        String[] list = { "CIP_Type=list", "CIP_List=a,,b,c", "CIP_Text=Pick one", "CIP_Prompt=Choice", "CIP_DEFAULT=3" };
        // With "a,,b,c", the answer 2 gives b rather than the empty item, so the empty entry is
        // dropped from the choices.
        assertEquals("b", ask("2\n", list).substitute("$ANSWER$"));
        // an empty answer takes CIP_DEFAULT, counted from 1
        assertEquals("c", ask("\n", list).substitute("$ANSWER$"));
        assertTrue(printed.toString().contains("Pick one"));
    }

    @Test
    public void yesNoStoresTrueOrFalse() throws Exception
    {
        String[] yesno = { "CIP_Type=yesno", "CIP_Prompt=Continue?" };
        // The console returns true only for answers starting with y, and the result is stored as
        // text.
        assertEquals("true", ask("y\n", yesno).substitute("$ANSWER$"));
        assertEquals("false", ask("n\n", yesno).substitute("$ANSWER$"));
    }

    @Test
    public void missingPromptReportsAndStoresEmptyText() throws Exception
    {
        InstallerProxy ip = ask("typed\n", new String[] { "CIP_Type=text", "CIP_Text=Name" });
        assertTrue(printed.toString().contains("ERROR: CIP_Text or CIP_Prompt is not set"));
        assertEquals("", ip.substitute("$ANSWER$"));
        // ANSWER exists as an empty string rather than being absent, because the action still
        // stores a value after reporting the error.
        assertTrue(ip.getVariables().containsKey("ANSWER"));

        // With CIP_Prompt present, the typed line is stored, already trimmed by the console.
        assertEquals("typed", ask("typed\n", new String[] { "CIP_Type=text", "CIP_Text=Name", "CIP_Prompt=Your name" }).substitute("$ANSWER$"));
    }
}
