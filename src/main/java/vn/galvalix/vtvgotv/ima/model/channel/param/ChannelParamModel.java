/*
 * Declares an empty class with no fields, constructors or methods.
 */
package vn.galvalix.vtvgotv.ima.model.channel.param;

public class ChannelParamModel {
}
