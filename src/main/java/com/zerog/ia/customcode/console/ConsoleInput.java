/*
 * Asks the installer user one console question and stores the answer in the install variable named
 * by CIP_VARIABLE. The question's text, prompt, type, choices and default all come from CIP_
 * variables, which the fields read once when the object is built. setup must run before
 * executeConsoleAction, because it fetches the console service and fills the choice list that the
 * question then uses. executeConsoleAction asks one of three ways: as a list of choices, as a
 * yes/no question, or as free text.
 */
package com.zerog.ia.customcode.console;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.StringTokenizer;
import java.util.Vector;

public class ConsoleInput extends CustomCodeConsoleAction
{
    private ConsoleUtils consoleUtils;
    /**
     * Only setup fills this, and only for type "list"; executeConsoleAction reads it back through
     * the index the console returns.
     */
    private Vector choices = new Vector();
    private int defaultChoice;
    private String title = InstallConsole.cccp.substitute("$CIP_Title$");
    private String type = InstallConsole.cccp.substitute("$CIP_Type$");
    private String values = InstallConsole.cccp.substitute("$CIP_List$");
    private String narrative = InstallConsole.cccp.substitute("$CIP_Text$");
    private String prompt = InstallConsole.cccp.substitute("$CIP_Prompt$");
    private String returnVariable = InstallConsole.cccp.substitute("$CIP_VARIABLE$");
    private String defaultChoiceText = InstallConsole.cccp.substitute("$CIP_DEFAULT$");

    public boolean setup() {

        boolean result = true;

        // This must be fetched before the error printing below, and executeConsoleAction uses it
        // too.
        consoleUtils = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
        // CIP_DEFAULT is a 1-based position, and empty or non-numeric text means the first choice.
        if(defaultChoiceText.equals("")) {
            defaultChoice = 1;
        }else {
            try {
                defaultChoice = Integer.parseInt(defaultChoiceText);
            }catch (NumberFormatException e) {
                defaultChoice = 1;
            }
        }
        try {
            if (type.equals("list")) {
                if (!values.equals("")) {
                    // Splits on commas only, and spaces around a choice are kept, so "Red, Blue"
                    // gives the choices "Red" and " Blue". StringTokenizer skips empty tokens, so
                    // "a,,b" gives two choices.
                    StringTokenizer tokenizer = new StringTokenizer(values, ",");
                    while (tokenizer.hasMoreTokens()) {
                        String choice = tokenizer.nextToken();
                        
                        choices.addElement(choice);
                    }
                }else {
                    consoleUtils.wprintln("ERROR: CIP_List is not set");
                    consoleUtils.wprintln("ERROR: CIP_List: " + values);
                    // With no choices there is nothing to ask, so the action is not run.
                    result = false;
                }
            }
        }catch (java.lang.NullPointerException e) {
            e.getMessage();
            e.printStackTrace();
        }
        return result;
    }


    public void executeConsoleAction() throws PreviousRequestException {
        
        int index = 0;
        String value = "";
        
        if (type.equals("list")) {
            if ((!narrative.equals("")) && (!prompt.equals(""))) {
                consoleUtils.wprintln(narrative);
                consoleUtils.wprintln("\n");
                // The console takes a 0-based default, so a CIP_DEFAULT of 2 becomes 1, which is
                // the second choice. The returned index picks out the stored text, and that text
                // becomes the answer.
                index = consoleUtils.createChoiceListAndGetValue(prompt, choices, (defaultChoice - 1));
                value = choices.elementAt(index).toString();
            }else {
                consoleUtils.wprintln("ERROR: CIP_Text CIP_Prompt is not set");
                consoleUtils.wprintln("ERROR: CIP_Text: " + narrative);
                consoleUtils.wprintln("ERROR: CIP_Prompt: " + prompt);
            }
        }else if (type.equals("yesno")) {
            if (prompt.equals("")) {
                consoleUtils.wprintln("ERROR: CIP_Prompt is not set");
                consoleUtils.wprintln("ERROR: CIP_Prompt: " + prompt);
            }else {
                // The answer is stored as the text "true" or "false".
                value = (new Boolean(consoleUtils.promptAndYesNoChoice(prompt))).toString();
            }
        }else {
            if ((!narrative.equals("")) && (!prompt.equals(""))) {
                consoleUtils.wprintln(narrative);
                consoleUtils.wprintln("\n");
                // Any type other than "list" or "yesno" comes here and asks for free text.
                value = consoleUtils.promptAndGetValue(prompt, true);
            }else {
                consoleUtils.wprintln("ERROR: CIP_Text or CIP_Prompt is not set");
                consoleUtils.wprintln("ERROR: CIP_Text: " + narrative);
                consoleUtils.wprintln("ERROR: CIP_Prompt: " + prompt);
            }
        }
        // This runs on every branch, so a missing text or prompt sets the variable to the empty
        // string.
        InstallConsole.cccp.setVariable(returnVariable, value);

    }

    public String getTitle() { return title; }
}
