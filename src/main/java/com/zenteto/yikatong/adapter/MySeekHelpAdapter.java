package com.zenteto.yikatong.adapter;

/**
 * Declares no fields, methods or base class, and carries no adapter behavior.
 */
public class MySeekHelpAdapter {
}
