// Stand-in for the platform's RBACDescription: a plug-in's permission declaration. The builders
// only take the declaration; nothing here enforces it.
package org.fenlario.header.identity.rbac;

public interface RBACDescription {
    String permissionName();

    void permissions();

    void globalReadableResources();

    default PermissionBuilder permissionBuilder() {
        return new PermissionBuilder();
    }

    default GlobalReadableResourceBuilder globalReadableResourceBuilder() {
        return new GlobalReadableResourceBuilder();
    }

    class PermissionBuilder {
        public PermissionBuilder adminOnlyForAll() {
            return this;
        }

        public PermissionBuilder communityAvailable() {
            return this;
        }

        public PermissionBuilder zsvBasicAvailable() {
            return this;
        }

        public PermissionBuilder zsvProAvailable() {
            return this;
        }

        public void build() {
        }
    }

    class GlobalReadableResourceBuilder {
        public GlobalReadableResourceBuilder resources(Class<?>... resources) {
            return this;
        }

        public void build() {
        }
    }
}
