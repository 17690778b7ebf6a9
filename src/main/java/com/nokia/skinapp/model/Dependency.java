package com.nokia.skinapp.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * Represents dependency tree for all elements in skin
 *
 */
public class Dependency {

    /**
     * The dependency tree.
     */
    private static Map dependenciesForPhones = new HashMap();

    /**
     * Returns Set of dependencies for the element
     * @param skin The S60Skin object
     * @param identifier The identifier of the element whose dependencies are required
     * @return The dependency tree i.e. the set of elements in which the element corresponding to identifier is used
     */
    public static Set getDependencies(S60Skin skin, String identifier) {
        Set SkinPhones = skin.getSupportedPhones();
        // A skin with no supported phones yields null, and nothing is cached.
        if ((SkinPhones == null) || (SkinPhones.size() < 1)) {
            return null;
        }
        // The set is non-empty here, so phones[0] always exists. Its order follows the set's
        // iteration order.
        String[] phones = (String[]) SkinPhones.toArray(new String[1]);
        Map dependencies = null;
        String phone = null;
        // The first phone that has a cached map supplies the cache for this lookup.
        for (int i = 0; i < phones.length; i++) {
            phone = phones[i].toLowerCase();
            if (dependenciesForPhones.containsKey(phone)) {
                dependencies = (Map) dependenciesForPhones.get(phone);
                break;
            }
        }
        // Identifiers are lowercased, so cached lookups ignore case.
        identifier = identifier.toLowerCase();
        if (dependencies != null && dependencies.containsKey(identifier)) {
            return (Set) dependencies.get(identifier);
        } else {
            // New results are stored under phones[0]. A map found under another phone is then also
            // registered under phones[0], and both keys share one map.
            phone = phones[0].toLowerCase();
            if (dependencies == null) {
                dependencies = new HashMap();
            }
            if (dependencies.containsKey(identifier)) {
                return null;
            }
            Set dependency = buildDependency(skin, identifier);
            // Null results are not cached. Unknown identifiers and identifiers without dependents
            // are rebuilt on every call.
            if (dependency != null) {
                dependencies.put(identifier, dependency);
                dependenciesForPhones.put(phone, dependencies);
            }
            return dependency;
        }
    }

    /**
     * Traverses the refered (link) nodes of the given node in the corresponding skin.
     * and returns the first node with isShown returning true
     * @param skin The S60Skin object
     * @param se	The SkianableEntity object corresponding to object whose referering nodes are to be traversed until a node with visible=true is found.
     * @return The first SkinnableEntity from the referring nodes fo the subject which has isShown() returning true.
     */
    public static SkinnableEntity getRelatedEntity(S60Skin skin,
                                                   SkinnableEntity se) {
        SkinnableEntity skinnableEntity = null;
        SkinnableEntity tmp = null;
        //If an element has children, check visibility of first child, otherwise check visibility of given element

        if (se.hasChildNodes()) {
            tmp = (SkinnableEntity) se.getChildren().get(0);
            skinnableEntity = (SkinnableEntity) tmp.getLink();
        } else {
            skinnableEntity = (SkinnableEntity) se.getLink();
        }
        if (checkVisibility(skin, skinnableEntity)) {
            return skinnableEntity;
        }
        String identifier = skinnableEntity.getReferedIdentifier();
        SkinnableEntity referred = null;
        // The chain stops at the first visible entity. If the chain ends on a null identifier, the
        // last hidden entity is returned. If a reference cannot be resolved, null is returned.
        while (identifier != null) {
            referred = skin.getSkinnableEntity(identifier);
            if ((referred != null)) {
                if (checkVisibility(skin, referred)) {
                    break;
                }
                identifier = referred.getReferedIdentifier();
            } else {
                break; // unresolved reference ends the chain
            }
        }
        return referred;
    }

    /**
     * Builds the dependency tree for element corresponding to identifier
     * @param skin The S60Skin object
     * @param identifier The identifier of the element whose depedenecies are to be found
     * @return The set of elements in which the element corresponding to identifier is used
     */
    private static Set buildDependency(S60Skin skin, String identifier) {
        Set dependencies = null;
        SkinnableEntity skinnableEntity = skin.getSkinnableEntity(identifier);
        if (skinnableEntity == null) {
            return null;
        }
        // The set holds the entity and its direct children, so a use of any child counts as a use
        // of the entity.
        Set ids = new HashSet();
        ids.add(skinnableEntity.getIdentifier());
        if (skinnableEntity.hasChildNodes()) {
            List children;
            SkinnableEntity se;
            children = skinnableEntity.getChildren();
            for (int i = 0; i < children.size(); i++) {
                se = (SkinnableEntity) children.get(i);
                ids.add(se.getIdentifier());
            }
        }
        dependencies = new HashSet();
        Set dep = null;
        List allElements = skin.getAllElements();
        // Every element in the skin is scanned, together with its whole reference chain and its
        // children.
        for (int i = 0; i < allElements.size(); i++) {
            dep =
                    checkDependency(skin, (Element) allElements.get(i), ids); //Find dependencies for the element
            if (dep != null && dep.size() > 0) {
                dependencies.addAll(dep);
            }
        }
        // An empty result is reported as null.
        if (dependencies.size() > 0) {
            return dependencies;
        } else {
            return null;
        }
    }
	
    /**
     * Finds the dependents of the given element in a list of identifiers
     * @param skin The S60Skin object
     * @param se	The SkinnableEntity object corresponding to element whose dependencies are to be found
     * @param ids	The set of Identifiers whose depedents are to be searched
     * @return The set of dependents of the given element from the identifiers in the given set.
     */
    private static Set checkDependency(S60Skin skin, SkinnableEntity se,
                                       Set ids) {
        String identifier = se.getIdentifier();
        // An entity without an identifier contributes nothing, and its children are not visited.
        if (identifier == null) {
            return null;
        }
        Set dependencies = new HashSet();
        if (ids.contains(identifier)) {
            addToDepSet(se, dependencies);
        }

        identifier = se.getReferedIdentifier();
        // se is a dependent if any entity along its chain of referred identifiers is in ids.
        while (identifier != null) {
            SkinnableEntity skinnableEntity =
                skin.getSkinnableEntity(identifier);
            if (skinnableEntity != null) {
                if (ids.contains(skinnableEntity.getIdentifier())) {
                    addToDepSet(se, dependencies);
                }
                identifier = skinnableEntity.getReferedIdentifier();
            } else {
                break; // unresolved reference ends the chain
            }
        }

        // Children are checked recursively, and their dependents are merged into the result.
        if (se.hasChildNodes()) {
            List children;
            SkinnableEntity tmpSE;
            children = se.getChildren();
            Set tmpDepSet = null;
            for (int i = 0; i < children.size(); i++) {
                tmpSE = (SkinnableEntity) children.get(i);
                tmpDepSet = checkDependency(skin, tmpSE, ids);
                if (tmpDepSet != null && tmpDepSet.size() > 0) {
                    dependencies.addAll(tmpDepSet);
                }
            }
        }
        if (dependencies.size() > 0) {
            return dependencies;
        } else {
            return null;
        }
    }

    /**
     * Puts element's identifier in given set
     * @param se	The SkinnableEntity object whose identifier has to be put in the given set
     * @param dependencies	The set where the identifier has to be put.
     */
    private static void addToDepSet(SkinnableEntity se, Set dependencies) {
        if (se instanceof Element) {
            dependencies.add(se.getIdentifier());
        } else if (se instanceof Part) {
            dependencies.add(se.getIdentifier());
            dependencies.add(se.getParent().getIdentifier());
        }
    }

    /**
     * Finds the visibility of the element corresponding to given skinnableEntity
     * @param skin The S60Skin object
     * @param se The SkinnableEntity object corresponding to the elemnet whose visibility has to be found
     * @return The visibility of the element corresponding to given skinnableEntity
     */
    private static boolean checkVisibility(S60Skin skin, SkinnableEntity se) {
        boolean visible = false;
        SkinBasicData tmp = se;
        // An entity counts as visible only if it and every ancestor are shown. The first hidden
        // ancestor stops the walk.
        while (tmp != null) {
            visible = tmp.isShown();
            if (!visible) {
                break;
            }
            tmp = tmp.getParent();
        }
        return visible;
    }

}
