package vn.galvalix.vtvgotv.base.model;

/**
 * One content item that a section fragment shows (BaseFragment.bindItem); the sections read no
 * member of it.
 */
public class ContentModel {
}
