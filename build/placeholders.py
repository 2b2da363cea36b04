#!/usr/bin/python3
# Makes the app's placeholder drawables once (plain solid shapes, a word on the image buttons);
# the PNGs are committed. Needs Debian's python3-pil and fonts-dejavu.
from PIL import Image, ImageDraw, ImageFont

OUT = "src/main/res/drawable/"
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"
THEMES = {"yellow": (249, 168, 37), "orange": (239, 108, 0), "red": (211, 47, 47),
          "green": (56, 142, 60), "blue": (25, 118, 210)}
GRAY, DARK, WHITE = (158, 158, 158), (66, 66, 66), (255, 255, 255)


def make(name, fill, word=None, text=WHITE, size=96, outline=None, shape="rect"):
    img = Image.new("RGBA", (size, size), (0, 0, 0, 0))
    draw = ImageDraw.Draw(img)
    box = (2, 2, size - 3, size - 3)
    if shape == "circle":
        draw.ellipse(box, fill=fill, outline=outline, width=6)
    else:
        draw.rounded_rectangle(box, radius=size // 8, fill=fill, outline=outline, width=6)
    if word:
        font = ImageFont.truetype(FONT, max(10, int(size * 0.9 / max(3, len(word)))))
        draw.text((size / 2, size / 2), word, fill=text, font=font, anchor="mm")
    img.save(OUT + name + ".png")


for theme, colour in THEMES.items():
    make(theme, colour, size=48, shape="circle")
    make("on_" + theme, colour, "ON", shape="circle")
    make("off_" + theme, (224, 224, 224), "OFF", text=DARK, outline=colour, shape="circle")
    make("browser_" + theme, colour, "Browser")
    make("smartphone_" + theme, colour, "Phone")
    make("folder_" + theme, colour, size=48)
make("browser_gray", GRAY, "Browser")
make("smartphone_gray", GRAY, "Phone")
make("network_down", DARK, "No net", shape="circle")
make("menu_row_gray", DARK, "Menu", size=48)
make("menu_row_white", (245, 245, 245), "Menu", text=DARK, size=48)
make("back", DARK, "Back", size=48)
make("empty", (224, 224, 224), size=48)
