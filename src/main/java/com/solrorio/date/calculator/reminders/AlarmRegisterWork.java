/*
 * Declares an empty class with no fields or methods.
 */
package com.solrorio.date.calculator.reminders;

public class AlarmRegisterWork {

}
