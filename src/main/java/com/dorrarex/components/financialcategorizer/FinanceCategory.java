package com.dorrarex.components.financialcategorizer;

// The financial categorizer's answer for a URL; the native check returns its ordinal.
public enum FinanceCategory {
    Unknown, NotFinancial, Bank, PaymentSystem, Shop
}
