/*
 * Copies a Device.SelfTest.Result into local beans: an overall test_state plus a list of modules,
 * each holding its own list of sub-function results. The constructor walks the source tree once,
 * building a new ModulesBean per source module and a new SubfuncsBean per source sub-function, so
 * later edits to the source lists do not change this result's lists. ModulesBean and SubfuncsBean
 * implement Parcelable, and each writes and reads its fields in one fixed order.
 */
package com.qx.wz.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.xutils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class QxSelfTestResult extends Status {

    private int test_state;
    private List<ModulesBean> modules;

    public QxSelfTestResult() {

    }

    public QxSelfTestResult(Device.SelfTest.Result result) {
        super();
        // A null source leaves test_state 0 and modules null, the same as the no-argument
        // constructor.
        if (result == null) return;
        this.test_state = result.getTest_state();

        List<Device.SelfTest.Result.ModulesBean> bean = result.getModules();
        // modules stays null when the source has no module list, but becomes an empty list when
        // the source list is empty.
        if (ObjectUtil.nonNull(bean)) {
            this.modules = new ArrayList<>();
            for (Device.SelfTest.Result.ModulesBean mb : bean) {
                ModulesBean innerBean = new ModulesBean();
                innerBean.setId(mb.getId());
                innerBean.setMod_state(mb.getMod_state());
                // Every copied module gets a non-null subfuncs list, empty when the source module
                // has none.
                List<ModulesBean.SubfuncsBean> sbList = new ArrayList<>();

                if (ObjectUtil.nonNull(mb.getSubfuncs())) {
                    for (Device.SelfTest.Result.ModulesBean.SubfuncsBean sb : mb.getSubfuncs()) {
                        ModulesBean.SubfuncsBean innerSbBean = new ModulesBean.SubfuncsBean();
                        innerSbBean.setId(sb.getId());
                        innerSbBean.setFunc_state(sb.getFunc_state());
                        innerSbBean.setError_code(sb.getError_code());
                        innerSbBean.setApp_action(sb.getApp_action());
                        sbList.add(innerSbBean);
                    }
                }
                innerBean.setSubfuncs(sbList);
                this.modules.add(innerBean);
            }
        }

    }


    public List<ModulesBean> getModules() {
        return modules;
    }

    public int getTest_state() {
        return test_state;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public void setTest_state(int test_state) {
        this.test_state = test_state;
    }

    @Override
    public String toString() {
        return "QxSelfTestResult{" +
               "test_state=" + test_state +
               ", modules=" + modules +
               '}';
    }

    /**
     * Module-level result holding an id, mod_state and the sub-function results; when rebuilt from
     * a Parcel, subfuncs is a new ArrayList filled by readList.
     */
    public static class ModulesBean implements Parcelable {

        private int id;
        private int mod_state;
        private List<SubfuncsBean> subfuncs;

        public ModulesBean() {
            super();
        }

        public int getId() {
            return id;
        }

        public int getMod_state() {
            return mod_state;
        }

        public List<SubfuncsBean> getSubfuncs() {
            return subfuncs;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMod_state(int mod_state) {
            this.mod_state = mod_state;
        }

        public void setSubfuncs(List<SubfuncsBean> subfuncs) {
            this.subfuncs = subfuncs;
        }

        @Override
        public String toString() {
            return "ModulesBean{" +
                   "id=" + id +
                   ", mod_state=" + mod_state +
                   ", subfuncs=" + subfuncs +
                   '}';
        }

        /**
         * Returning 0 declares that the parcel carries no special objects such as file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, mod_state, then subfuncs; the Parcel constructor must read in the same order,
         * because a Parcel stores no field names and a mismatch shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.mod_state);
            dest.writeList(this.subfuncs);
        }

        protected ModulesBean(Parcel in) {
            this.id = in.readInt();
            this.mod_state = in.readInt();
            this.subfuncs = new ArrayList<SubfuncsBean>();
            // The SubfuncsBean class loader lets readList find that class when recreating each
            // element from the parcel.
            in.readList(this.subfuncs, SubfuncsBean.class.getClassLoader());

        }

        /**
         * Android uses CREATOR to rebuild ModulesBean instances and typed arrays from a Parcel; a
         * Parcelable without this static field cannot be read back.
         */
        public static final Parcelable.Creator<ModulesBean> CREATOR = new Parcelable.Creator<ModulesBean>() {
            @Override
            public ModulesBean createFromParcel(Parcel source) {
                return new ModulesBean(source);
            }

            @Override
            public ModulesBean[] newArray(int size) {
                return new ModulesBean[size];
            }
        };

        /**
         * Result of one sub-function: id, func_state, error_code and app_action, all plain ints
         * copied from the device bean.
         */
        public static class SubfuncsBean implements Parcelable {

            private int id;
            private int func_state;
            private int error_code;
            private int app_action;

            public SubfuncsBean() {
                super();
            }

            public int getApp_action() {
                return app_action;
            }

            public int getError_code() {
                return error_code;
            }

            public int getFunc_state() {
                return func_state;
            }

            public int getId() {
                return id;
            }

            public void setApp_action(int app_action) {
                this.app_action = app_action;
            }

            public void setError_code(int error_code) {
                this.error_code = error_code;
            }

            public void setFunc_state(int func_state) {
                this.func_state = func_state;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public String toString() {
                return "SubfuncsBean{" +
                       "id=" + id +
                       ", func_state=" + func_state +
                       ", error_code=" + error_code +
                       ", app_action=" + app_action +
                       '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The four ints go out in the order id, func_state, error_code, app_action, and the
             * Parcel constructor below reads them back in that same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.func_state);
                dest.writeInt(this.error_code);
                dest.writeInt(this.app_action);
            }

            protected SubfuncsBean(Parcel in) {
                this.id = in.readInt();
                this.func_state = in.readInt();
                this.error_code = in.readInt();
                this.app_action = in.readInt();
            }

            /**
             * writeList and readList in ModulesBean rely on this CREATOR to rebuild each
             * SubfuncsBean element.
             */
            public static final Parcelable.Creator<SubfuncsBean> CREATOR = new Parcelable.Creator<SubfuncsBean>() {
                @Override
                public SubfuncsBean createFromParcel(Parcel source) {
                    return new SubfuncsBean(source);
                }

                @Override
                public SubfuncsBean[] newArray(int size) {
                    return new SubfuncsBean[size];
                }
            };
        }
    }
}
