/*
 * Bundles four values under the keys type_action, obj_id, obj_name and obj_type, each annotated
 * with its declared data type. The only constructor takes all four, so an instance always starts
 * fully assigned, and the setters can then change any one of them on its own.
 */
package vn.galvalix.vtvgotv.ima.model.MarkUpdate.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class MarkUDParam {
    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "type_action")
    private int type_action;
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "obj_id")
    private long obj_id;
    @ParamValidation(type = DATA_TYPE_VALIDATION.STRING, name = "obj_name")
    private String obj_name;
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "obj_type")
    private long obj_type;

    /**
     * obj_name is stored as passed, so a null name is accepted here; the id and type are primitive
     * longs and cannot be null.
     */
    public MarkUDParam(int type_action, long obj_id, String obj_name, long obj_type) {
        this.type_action = type_action;
        this.obj_id = obj_id;
        this.obj_name = obj_name;
        this.obj_type = obj_type;
    }

    public int getType_action() {
        return type_action;
    }

    public void setType_action(int type_action) {
        this.type_action = type_action;
    }

    public long getObj_id() {
        return obj_id;
    }

    public void setObj_id(long obj_id) {
        this.obj_id = obj_id;
    }

    public String getObj_name() {
        return obj_name;
    }

    public void setObj_name(String obj_name) {
        this.obj_name = obj_name;
    }

    public long getObj_type() {
        return obj_type;
    }

    public void setObj_type(long obj_type) {
        this.obj_type = obj_type;
    }
}
