/*
 * Stand-in for the installer runtime: the console service, printing to standard output and
 * reading answers from standard input.
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

public class ConsoleUtils
{
    private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    private PrintStream out = System.out;

    public void wprintln(String text)
    {
        out.println(text);
    }

    /**
     * Shows the numbered choices and reads the chosen number; an empty answer, or the end of
     * the input, takes the default.
     * @return the zero-based index of the choice
     */
    public int createChoiceListAndGetValue(String prompt, Vector choices, int defaultIndex)
    {
        for (int i = 0; i < choices.size(); i++)
            out.println((i == defaultIndex ? "  ->" : "    ") + (i + 1) + "- " + choices.elementAt(i));
        while (true)
        {
            String answer = readAnswer(prompt + " (DEFAULT: " + (defaultIndex + 1) + "): ");
            if (answer == null || answer.length() == 0)
                return defaultIndex;
            try
            {
                int index = Integer.parseInt(answer) - 1;
                if (index >= 0 && index < choices.size())
                    return index;
            }
            catch (NumberFormatException e)
            {
            }
            out.println("Please choose a number from 1 to " + choices.size() + ".");
        }
    }

    /**
     * @return true when the answer starts with y or Y
     */
    public boolean promptAndYesNoChoice(String prompt)
    {
        String answer = readAnswer(prompt + " (Y/N): ");
        return answer != null && answer.toLowerCase().startsWith("y");
    }

    /**
     * Reads one answer; unless allowEmpty, an empty one is asked again while input remains.
     */
    public String promptAndGetValue(String prompt, boolean allowEmpty)
    {
        String answer;
        do
        {
            answer = readAnswer(prompt + ": ");
        }
        while (answer != null && answer.length() == 0 && !allowEmpty);
        return answer == null ? "" : answer;
    }

    /**
     * @return the trimmed line typed, or null at the end of the input
     */
    private String readAnswer(String prompt)
    {
        out.print(prompt);
        out.flush();
        try
        {
            String line = in.readLine();
            return line == null ? null : line.trim();
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
