// Stand-in for GeckoLib's GeoEntity: an animatable entity, one manager per entity id.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
