/*
 * Declares an empty class with no fields or methods.
 */
package com.ms.chebixia.ui.fragment;

public class ClassNameFragment {
}
