package norsavia.core;

// Created by each WebFilterController before its parts; it holds no state.
final class WebFilterInitializer {
}
