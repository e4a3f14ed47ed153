package app.cad.element;

import com.melvilor.survey.piling.PilingRecord;

public class PilingPointEntity extends PointElement {
  public PilingRecord piling = new PilingRecord();
  
  @Override
  public void copyFrom(PointElement source) {
    super.copyFrom(source);
    if (source instanceof PilingPointEntity) {
      piling = ((PilingPointEntity) source).piling;
    }
  }

  public boolean isFlagged() {
    // Bit 0x20 of flags marks the point.
    return (flags & 0x20) > 0;
  }

  public boolean isStaked() {
    // Bit 0x40 of flags marks the piling as finished (PilingManager draws such points green).
    return (flags & 0x40) > 0;
  }

  @Override
  public EntityType getHint() {
    return EntityType.ENTITY_TYPE_POINT;
  }
}
