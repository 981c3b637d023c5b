/*
 * Names the two mouse buttons that make up a combo's click sequence.
 */
package api.aimandev.enums.legendaryitems;

public enum EnumClickType {

    LEFT_CLICK, RIGHT_CLICK;}
