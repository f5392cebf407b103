package ru.vellanix.apps.khl.model;

import yb.c_2;

/**
 * Each constant carries its lowercase string name in the annotation.
 */
public enum EventsFilterRule {
    @c_2("all")            ALL,
    @c_2("each_from_list") EACH_FROM_LIST,
    @c_2("one_from_all")   ONE_FROM_ALL,
    @c_2("one_from_list")  ONE_FROM_LIST,
}
